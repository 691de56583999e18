package androidx.databinding;

/**
 * The data-binding component interface the build would generate; no binding adapters need one.
 */
public interface DataBindingComponent {
}
