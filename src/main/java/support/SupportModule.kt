package support

import app.analytics.MetricaReporter

/**
 * The component holds two: one for the old database, one for the analytics reporter.
 */
class SupportModule(val type: Int) {
    fun provideMetricaReporter() = MetricaReporter()
}
