/*
 * Sets up the app process. On creation it stores itself in a static context that the utilities,
 * dialogs and Retrofit client read. It then starts Koin with one module that wires the data
 * source, the repositories and the view models.
 */
package com.cytaria.camera.dawdler

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import app.data.repository.FeedbackRepository
import app.data.repository.LrDataSource
import app.data.repository.MaRepository
import com.cytaria.camera.dawdler.model.FeedbackLrViewModel
import com.cytaria.camera.dawdler.model.MainLrViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class LrApplication : Application() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context
    }

    /**
     * single gives one shared instance per process, and viewModel gives one instance per
     * ViewModelStoreOwner; each get() fills a constructor argument by type from this module.
     */
    private val appModule = module {
        single { LrDataSource() }
        single { MaRepository(get()) }
        single { FeedbackRepository(get()) }
        viewModel { MainLrViewModel(get()) }
        viewModel { FeedbackLrViewModel(get()) }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before startKoin, so anything created during setup can already read
        // LrApplication.context.
        context = this
        startKoin {
            androidContext(this@LrApplication)
            modules(appModule)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        stopKoin()
    }
}
