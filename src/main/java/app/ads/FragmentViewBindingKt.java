/*
 * Offers a static factory that checks both arguments for null and wraps the fragment and its
 * binding factory in a FragmentViewBindingDelegate, creating a new delegate on every call.
 */
package app.ads;

import androidx.fragment.app.Fragment;

import com.zenvedor.textrepeater.utils.FragmentViewBindingDelegate;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class FragmentViewBindingKt {
    public static final FragmentViewBindingDelegate viewBinding(Fragment $this$viewBinding, Function1 viewBindingFactory) {
        Intrinsics.checkNotNullParameter(($this$viewBinding), "<this>");
        Intrinsics.checkNotNullParameter((viewBindingFactory), "viewBindingFactory");
        return new FragmentViewBindingDelegate($this$viewBinding, viewBindingFactory);
    }
}
