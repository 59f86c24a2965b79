/*
 * Bundles six text fields of page metadata: title, two headings, keywords, description, footer.
 */
package mobi.quasatec.provider.api.models

data class Seo(
    val seo_description: String,
    val seo_footer: String,
    val seo_h1: String,
    val seo_h2: String,
    val seo_keywords: String,
    val seo_title: String
) {

}
