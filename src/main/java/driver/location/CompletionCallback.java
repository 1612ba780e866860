package driver.location;

public interface CompletionCallback
{
    /**
     * Called on the main thread after the store operation finished.
     */
    void onComplete();
}
