package androidx.databinding;

/**
 * Stands for the class the data-binding annotation processor generates at build time (the
 * app uses no binding adapters with instance methods, so it has no members).
 */
public interface DataBindingComponent {
}
