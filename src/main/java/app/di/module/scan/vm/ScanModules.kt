package app.di.module.scan.vm

import app.scan.repository.DatasourceHolder
import app.scan.repository.FeedbackRepository
import app.scan.repository.RemoteDataSourceHolder
import app.scan.repository.datasource.RemoteDataSource
import com.cytaria.professional.scan.vm.FeedbackViewModelScan
import com.cytaria.professional.scan.vm.InstallAppViewModelScan
import com.cytaria.professional.scan.vm.MainViewModelScan
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/*
 * 描述 : DI管理中心   注册直接可以使用
 */

private val mainScanModule = module {
    // One shared RemoteDataSource instance backs both holders and the repository below.
    single<RemoteDataSource> { RemoteDataSource() }
    single<DatasourceHolder> { DatasourceHolder(get<RemoteDataSource>()) }
    single<RemoteDataSourceHolder> { RemoteDataSourceHolder(get<RemoteDataSource>()) }
    single<FeedbackRepository> { FeedbackRepository(get<RemoteDataSource>()) }
}

/**
 * Each view model is created per ViewModelStoreOwner.
 */
private val installScanModule = module {
    viewModel<FeedbackViewModelScan> { FeedbackViewModelScan(get<FeedbackRepository>()) }
    viewModel<MainViewModelScan> { MainViewModelScan(get<DatasourceHolder>()) }
    viewModel<InstallAppViewModelScan> { InstallAppViewModelScan(get<RemoteDataSourceHolder>()) }
}

/**
 * Both modules must be loaded together, since every view model resolves its holder or repository
 * from mainScanModule; list order does not matter because get() resolves when instantiated.
 */
val scanModules = listOf(installScanModule, mainScanModule)
