// Stands in for androidx.databinding.ViewDataBinding of the androidx.databinding runtime
// (databinding-runtime), which is not served here. Only what the generated bindings of this app
// call is provided: no include layouts, view stubs, rebind callbacks or observable fields.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Base of the generated bindings. It maps a layout's views into the binding, runs the generated
 * executeBindings later on the main thread when something changed, and re-runs it when an
 * observed LiveData changes while the lifecycle owner is started.
 */
public abstract class ViewDataBinding extends BaseObservable {

    /** Tag of a view that a binding expression refers to: "binding_" and its slot number. */
    private static final String SLOT_TAG = "binding_";

    /** The layout's root view. */
    private final View root;

    /** What each local field of the generated binding observes, by local field id. */
    private final FieldObserver[] observers;

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    /** The posted rebind: runs the pending bindings and allows the next post. */
    private final Runnable rebind = this::rebindNow;

    /** Runs the bindings held back while the lifecycle owner was not started. */
    private final LifecycleEventObserver onStart = (source, event) -> {
        if (event == Lifecycle.Event.ON_START) {
            executePendingBindings();
        }
    };

    /** The rebind is posted and has not run yet. */
    private boolean rebindPosted;

    /** executeBindings is running. */
    private boolean binding;

    /** A LiveData is being registered; its first dispatch is no change. */
    private boolean registering;

    @Nullable
    private LifecycleOwner owner;

    /**
     * @param bindingComponent a DataBindingComponent or null; this app's adapters are all static,
     *                         so it is only checked
     * @param root             the layout's root view
     * @param localFieldCount  the number of observed fields of the generated binding
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        asComponent(bindingComponent);
        this.root = root;
        observers = new FieldObserver[localFieldCount];
    }

    /** Holds the include layouts of a binding; none of this app's layouts has any. */
    protected static class IncludedLayouts {
    }

    /**
     * Sets a variable by its BR id. Returns false if the layout has no such variable.
     */
    public abstract boolean setVariable(int variableId, @Nullable Object value);

    /** Marks every binding expression dirty and requests a rebind. */
    public abstract void invalidateAll();

    /** True if any binding expression changed since the last executeBindings. */
    public abstract boolean hasPendingBindings();

    /** Evaluates the dirty binding expressions and sets the results on the views. */
    protected abstract void executeBindings();

    /**
     * Called when the object observed in local field localFieldId changed (fieldId 0: the whole
     * value). Returns true if the bindings must be re-run. Bindings without observed fields keep
     * this default.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    @Nullable
    public LifecycleOwner getLifecycleOwner() {
        return owner;
    }

    /**
     * Sets the owner whose lifecycle scopes the LiveData observed by this binding. While the owner
     * is not started, rebinds wait until it is.
     */
    @MainThread
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        if (owner == lifecycleOwner) {
            return;
        }
        if (owner != null) {
            owner.getLifecycle().removeObserver(onStart);
        }
        owner = lifecycleOwner;
        if (owner != null) {
            owner.getLifecycle().addObserver(onStart);
        }
        for (FieldObserver observer : observers) {
            if (observer != null) {
                observer.setOwner(owner);
            }
        }
    }

    /**
     * Runs executeBindings now if anything is pending. Called inside executeBindings, it requests
     * another pass instead.
     */
    public void executePendingBindings() {
        if (binding) {
            requestRebind();
        } else if (hasPendingBindings()) {
            binding = true;
            try {
                executeBindings();
            } finally {
                binding = false;
            }
        }
    }

    /**
     * Posts executePendingBindings to the main thread, once until it has run. Nothing is posted
     * while the lifecycle owner is not started; its ON_START runs the pending bindings instead.
     */
    protected void requestRebind() {
        LifecycleOwner current = owner;
        if (current != null
                && !current.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (rebindPosted) {
                return;
            }
            rebindPosted = true;
        }
        mainThread.post(rebind);
    }

    private void rebindNow() {
        synchronized (this) {
            rebindPosted = false;
        }
        executePendingBindings();
    }

    /**
     * Observes liveData as local field localFieldId (with the lifecycle owner, once there is one),
     * replacing what that field observed before; null stops observing. Returns true if the
     * registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        registering = true;
        try {
            FieldObserver observer = observers[localFieldId];
            if (observable == null) {
                return observer != null && observer.stop();
            }
            if (observer == null) {
                observer = new FieldObserver(localFieldId);
                observer.setOwner(owner);
                observers[localFieldId] = observer;
            } else if (observer.target == observable) {
                return false;
            }
            observer.watch(observable);
            return true;
        } finally {
            registering = false;
        }
    }

    /** An observed field's value changed: rebind if the generated binding says it matters. */
    private void fieldChanged(int localFieldId, Object value) {
        if (!registering && onFieldChange(localFieldId, value, 0)) {
            requestRebind();
        }
    }

    /** Marks view as the root of this binding, so it is not bound or mapped a second time. */
    protected void setRootTag(View view) {
        view.setTag(com.fentara.tinymall.R.id.dataBinding, this);
    }

    /** The binding whose root is v, or null. */
    @Nullable
    static ViewDataBinding getBinding(@Nullable View v) {
        return v == null ? null : (ViewDataBinding) v.getTag(com.fentara.tinymall.R.id.dataBinding);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(
            @NonNull LayoutInflater inflater, int layoutId, @Nullable ViewGroup parent,
            boolean attachToParent, @Nullable Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                asComponent(bindingComponent));
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(asComponent(bindingComponent), view, layoutId);
    }

    /** bindingComponent as a DataBindingComponent; null stays null, anything else is refused. */
    private static DataBindingComponent asComponent(Object bindingComponent) {
        if (bindingComponent != null && !(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("not a DataBindingComponent: " + bindingComponent);
        }
        return (DataBindingComponent) bindingComponent;
    }

    /**
     * Collects the views of the layout under root into an array of numBindings slots: the root
     * tagged "layout/&lt;name&gt;_N" goes to slot N, a view tagged "binding_N" to slot N, and an
     * untagged view whose id is in viewsWithIds to that id's slot if it is still empty. Views of
     * subtrees that already have a binding are skipped.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] slots = new Object[numBindings];
        collect(root, true, slots, viewsWithIds);
        return slots;
    }

    private static void collect(View view, boolean isRoot, Object[] slots,
            SparseIntArray viewsWithIds) {
        if (getBinding(view) != null) {
            return;
        }
        int slot = slotOfTag(view.getTag(), isRoot);
        if (slot < 0 && view.getId() > 0 && viewsWithIds != null) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && slots[slot] == null) {
            slots[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), false, slots, viewsWithIds);
            }
        }
    }

    /**
     * The slot a view's tag names: "layout/&lt;name&gt;_N" on the root, "binding_N" anywhere;
     * -1 for any other tag.
     */
    private static int slotOfTag(Object tag, boolean isRoot) {
        if (!(tag instanceof String)) {
            return -1;
        }
        String text = (String) tag;
        if (isRoot && text.startsWith("layout")) {
            int underscore = text.lastIndexOf('_');
            return underscore > 0 ? number(text, underscore + 1) : -1;
        }
        return text.startsWith(SLOT_TAG) ? number(text, SLOT_TAG.length()) : -1;
    }

    /** The decimal number that text holds from index from to its end; -1 if that is not one. */
    private static int number(String text, int from) {
        if (from >= text.length()) {
            return -1;
        }
        int value = 0;
        for (char c : text.substring(from).toCharArray()) {
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * What one local field observes: a LiveData, watched with the binding's lifecycle owner
     * while there is one. Its changes go to fieldChanged.
     */
    private class FieldObserver implements Observer<Object> {
        final int field;
        @Nullable
        LiveData<?> target;
        @Nullable
        LifecycleOwner scope;

        FieldObserver(int field) {
            this.field = field;
        }

        void watch(LiveData<?> data) {
            stop();
            target = data;
            if (scope != null) {
                target.observe(scope, this);
            }
        }

        /** Stops watching; false if nothing was watched. */
        boolean stop() {
            if (target == null) {
                return false;
            }
            target.removeObserver(this);
            target = null;
            return true;
        }

        void setOwner(@Nullable LifecycleOwner newScope) {
            if (target != null && scope != null) {
                target.removeObserver(this);
            }
            scope = newScope;
            if (target != null && scope != null) {
                target.observe(scope, this);
            }
        }

        @Override
        public void onChanged(Object value) {
            fieldChanged(field, target);
        }
    }
}
