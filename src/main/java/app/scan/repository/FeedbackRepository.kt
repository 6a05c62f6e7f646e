/*
 * Submits feedback by handing the bean to the injected RemoteDataSource and returning its
 * ResultDataScan unchanged, adding no handling of its own.
 */
package app.scan.repository

import app.scan.repository.datasource.RemoteDataSource
import com.cytaria.professional.scan.bean.FeedbackBeanScan
import com.cytaria.professional.scan.bean.base.ResultDataScan

class FeedbackRepository(
        private val remoteDataSource: RemoteDataSource
) {

    suspend fun feedback(
            scan: FeedbackBeanScan,
    ): ResultDataScan<String> {
        return remoteDataSource.feedback(scan)
    }

}
