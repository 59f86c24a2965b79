/*
 * Generic response wrapper holding a total count, a typed payload and an optional collation.
 */
package mobi.quasatec.data.model.response

class BaseResponse<T>(
    val total: Long,
    val data: T,
    val collation: String?
)
