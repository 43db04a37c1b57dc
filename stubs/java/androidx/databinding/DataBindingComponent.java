// Stands in for androidx.databinding.DataBindingComponent of the androidx.databinding runtime
// (databinding-runtime), which is not served here.
package androidx.databinding;

/**
 * Carrier for instance binding adapters. All of this app's binding adapters are static, so the
 * component has no members; bindings take it as an opaque (usually null) value.
 */
public interface DataBindingComponent {
}
