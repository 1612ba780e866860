package ui.destination;

import a5.k_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.d_2;
import androidx.lifecycle.s_2;

import ii.b_2;
import ii.c_2;
import ii.e_2;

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
        // Args are computed on first access and then cached. NONE adds no locking, so access must
        // stay on one thread.
        argsLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> computeArgs(baseDestinationScope));
        resumedCheck = () -> isDestinationResumed(baseDestinationScope);
    }

    @Override
    public e_2 getDependencies() {
        return li.a_2.a(getNavigator());
    }

    @Override
    public b_2 buildDependencies(Composer composer, int i) {
        // Each U(...) call is closed by one J() call; keep them paired and in this order.
        composer.U(-8387979);
        if (d_2.H()) {
            d_2.Q(-8387979, i, -1, "com.ramcosta.composedestinations.scope.DestinationScopeImpl.buildDependencies (DestinationScopeInternals.kt:28)");
        }
        k_2 navController = getNavController();
        composer.U(-2079821547);
        boolean changed = composer.T(navController);
        Object remembered = composer.f();
        // A new c_2 is made only when navController changed or nothing was remembered yet.
        if (changed || remembered == Composer.a.a()) {
            remembered = new c_2(this);
            composer.K(remembered);
        }

        c_2 navHostBuilder = (c_2) remembered;
        composer.J();
        // Content runs with the builder before it is returned, and gets 0 rather than the caller's
        // flags.
        getContent().invoke(navHostBuilder, composer, 0);
        if (d_2.H()) {
            d_2.P();
        }

        composer.J();

        return navHostBuilder;
    }

    public abstract Function3 getContent();

    private static boolean isDestinationResumed(BaseDestinationScope isResumed) {
        // True only when the value read from the controller's lifecycle equals RESUMED.
        return isResumed.getNavController().getLifecycle().b() == s_2.b_2.RESUMED;
    }

    private static Object computeArgs(BaseDestinationScope scope) {
        return scope.getDestination().argsFrom(scope.getNavController().c());
    }
}
