// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served by the registry):
// the project uses it only as a parameter type.
package androidx.databinding;

public interface DataBindingComponent {
}
