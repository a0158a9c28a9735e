/*
 * Creates ViewModels from an injected map of class-to-provider entries. It tries an exact key
 * match first and then any registered subclass of the requested class.
 */
package product.clicklabs.jugnoo.di.activity.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var viewModel = viewModels[modelClass]
        if (viewModel == null) {
            // The fallback takes the first entry whose key is assignable to the requested class,
            // so with several matches the map's iteration order decides which one is used.
            for (entry in viewModels) {
                if (modelClass.isAssignableFrom(entry.key)) {
                    viewModel = entry.value
                    break
                }
            }
        }
        if (viewModel == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            return viewModel.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
