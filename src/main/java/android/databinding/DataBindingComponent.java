package android.databinding;

/**
 * The component the data binding compiler generates to hand binding adapters to bindings; this
 * project's bindings call their adapters statically, so it declares none.
 */
public interface DataBindingComponent {
}
