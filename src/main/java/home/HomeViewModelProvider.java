package home;

/** The Hilt view-model key of HomeViewModel. */
public final class HomeViewModelProvider {
    private HomeViewModelProvider() { }

    public static String viewModel() {
        return "com.zalranix.shift.ui.screen.home.HomeViewModel";
    }
}
