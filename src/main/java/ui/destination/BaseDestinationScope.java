/*
 * Shared base for destination scopes. Subclasses supply the back stack entry, NavController,
 * destination spec and composable content, and this class derives the navigator and the dependency
 * container from them. buildDependencies runs during composition: it remembers one
 * DestinationDependenciesContainerImpl per back stack entry and then invokes the content with it.
 * Navigation arguments are decoded lazily through the destination spec.
 */
package ui.destination;

import androidx.navigation.NavBackStackEntry;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.lifecycle.Lifecycle;

import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainer;
import com.ramcosta.composedestinations.navigation.DestinationDependenciesContainerImpl;
import com.ramcosta.composedestinations.utils.NavControllerExtKt;
import com.ramcosta.composedestinations.navigation.DestinationsNavigator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public abstract class BaseDestinationScope implements DestinationScope {
    private final Lazy argsLazy;
    private final Function0 resumedCheck;

    public BaseDestinationScope() {
        BaseDestinationScope baseDestinationScope = this;
        // Decoded by getDestination().argsFrom only on first access; NONE mode takes no lock, so
        // that first access must not race between threads.
        argsLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> computeArgs(baseDestinationScope));
        // True only while the back stack entry's lifecycle state is exactly RESUMED; STARTED or
        // CREATED give false.
        resumedCheck = () -> isDestinationResumed(baseDestinationScope);
    }

    @Override
    public DestinationsNavigator getDependencies() {
        // Wraps getNavigator() on each call rather than caching the result.
        return NavControllerExtKt.toDestinationsNavigator(getNavigator());
    }

    @Override
    public DestinationDependenciesContainer buildDependencies(Composer composer, int i) {
        // Each startReplaceableGroup has a matching endReplaceableGroup below, the inner one
        // before the content runs and the outer one at the end; they must stay paired on every
        // path.
        composer.startReplaceableGroup(-8387979);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-8387979, i, -1, "com.ramcosta.composedestinations.scope.DestinationScopeImpl.buildDependencies (DestinationScopeInternals.kt:28)");
        }
        NavBackStackEntry navController = getNavController();
        composer.startReplaceableGroup(-2079821547);
        // The container is rebuilt when the back stack entry differs from the one seen in the
        // previous composition or when nothing was remembered yet; otherwise the remembered one is
        // reused.
        boolean changed = composer.changed(navController);
        Object remembered = composer.rememberedValue();
        if (changed || remembered == Composer.Companion.getEmpty()) {
            remembered = new DestinationDependenciesContainerImpl(this);
            composer.updateRememberedValue(remembered);
        }

        DestinationDependenciesContainerImpl navHostBuilder = (DestinationDependenciesContainerImpl) remembered;
        composer.endReplaceableGroup();
        // The content receives the container, this composer and 0 as its change flags.
        getContent().invoke(navHostBuilder, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceableGroup();

        return navHostBuilder;
    }

    public abstract Function3 getContent();

    private static boolean isDestinationResumed(BaseDestinationScope isResumed) {
        return isResumed.getNavController().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
    }

    private static Object computeArgs(BaseDestinationScope scope) {
        return scope.getDestination().argsFrom(scope.getNavController().getArguments());
    }
}
