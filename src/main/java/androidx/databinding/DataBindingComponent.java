package androidx.databinding;

/**
 * The interface the data-binding compiler generates in every app; the runtime refers to it but
 * does not ship it. No binding here uses an instance binding adapter, so it declares no getters.
 */
public interface DataBindingComponent {
}
