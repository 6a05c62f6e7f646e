/*
 * Accepts a RemoteDataSource only as a constructor parameter and keeps no property.
 */
package app.scan.repository

import app.scan.repository.datasource.RemoteDataSource

class DatasourceHolder(mainDatasource: RemoteDataSource)
