/*
 * A one-argument function object that turns a root View into its ConsentBinding; ConsentFragment
 * hands it to the view-binding delegate as the binder.
 */
package app.programs;

import android.view.View;

import app.binding.ConsentBinding;

final class ViewBinder extends kotlin.jvm.internal.FunctionReferenceImpl implements kotlin.jvm.functions.Function1 {
    public static final ViewBinder INSTANCE = new ViewBinder();

    public final ConsentBinding bind(View view) {
        return ConsentBinding.bind(view);
    }

    ViewBinder() {
        // Arity 1 plus the owner, name and signature describe the referenced bind function for
        // Kotlin reflection.
        super(1, ConsentBinding.class, "bind",
                "bind(Landroid/view/View;)Lcom/zenvedor/textrepeater/databinding/FragmentConsentScreenBinding;", 0);
    }

    @Override
    public Object invoke(Object o) { return bind(((View)o)); }

}
