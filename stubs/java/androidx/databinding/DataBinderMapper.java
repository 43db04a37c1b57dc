// Stands in for androidx.databinding.DataBinderMapper of the androidx.databinding runtime
// (databinding-runtime), which is not served here.
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Maps layout ids to binding classes. A module's generated mapper extends this class.
 */
public abstract class DataBinderMapper {
    /** Returns a new binding for a single-root layout, or null if this mapper does not know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** Returns a new binding for a merge layout with several roots, or null. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] view, int layoutId);

    /** Returns the layout id for a root tag such as "layout/item_block_0", or 0 if unknown. */
    public abstract int getLayoutId(String tag);

    /** Returns the variable name of a BR id, or null. */
    public abstract String convertBrIdToString(int id);

    /** Mappers of other modules this mapper depends on; consulted after this one. */
    @NonNull
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
