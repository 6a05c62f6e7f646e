/*
 * Takes a RemoteDataSource as a plain constructor parameter and stores no property.
 */
package app.scan.repository

import app.scan.repository.datasource.RemoteDataSource

class RemoteDataSourceHolder (
        remoteDataSource: RemoteDataSource
)
