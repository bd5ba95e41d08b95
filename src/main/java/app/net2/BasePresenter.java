/*
 * Presenter base that binds to a LoadingView and runs requests on IO-dispatched coroutine scopes.
 * attachLoadingView stores the view and creates a fresh attach scope, and clearLoadingView drops
 * the view and cancels that scope. request picks either the attach scope or a lazily created
 * default scope and shows loading when asked. It then hands the work to NetRequestHelper with a
 * callback that hides loading and runs onComplete. request$default fills masked arguments with
 * defaults before calling request.
 */
package app.net2;

import com.ixveno.baselibrary.common.LoadingDelegate;
import com.ixveno.baselibrary.common.LoadingView;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public class BasePresenter<V extends com.ixveno.baselibrary.common.LoadingView>  implements LoadingDelegate {
    /**
     * Created on the first getDefaultScope call. clearLoadingView never cancels it, so requests
     * run with useAttachScope false can outlive the view.
     */
    private final kotlin.Lazy defaultScope$delegate=  kotlin.LazyKt.lazy(DefaultScopeProvider.INSTANCE);

    private V view;
    /**
     * Null until attachLoadingView is called; each attach replaces it.
     */
    private CoroutineScope scope;

    protected final V getView() {
        return this.view;
    }

    /** The attached view (usually the activity), or null once it is cleared. */
    public V getActivity() {
        // Reads the same field as getView, but is public and can be overridden.
        return this.view;
    }

    public ErrorHandler getErrorHandler(){
        throw null;
    }

    public BasePresenter() {
    }

    @Override
    public void attachLoadingView(LoadingView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The cast to V is unchecked under erasure, so a view of the wrong type fails only later,
        // where it is used as V.
        this.view = (V) view;
        // SupervisorJob keeps one failed request from cancelling its siblings. A second attach
        // overwrites this field, and clearLoadingView then cancels only the latest scope.
        CoroutineScope provideScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
        scope = provideScope;
    }


    @Override
    public void clearLoadingView() {
        view = null;
        CoroutineScope scope = this.scope;
        if (scope != null) {
            // The cancelled scope stays in the field until the next attach, so any request that
            // selects it before then gets a cancelled scope.
            CoroutineScopeKt.cancel(scope, null);
        }
    }

    protected final CoroutineScope getDefaultScope() {
        return (CoroutineScope) defaultScope$delegate.getValue();
    }


    public final <D> void request( Function1<? super Continuation<? super BaseResponseBean< D>>, ? extends Object> newRequest,
                                    Function1<? super D, Unit> onSuccess,
                                     ErrorHandler onError,
                              Function0<Unit> onComplete,
                            boolean needLoading,  String msg, boolean isCancel, boolean isTransParent,
                            boolean useAttachScope
    ) {
        Intrinsics.checkNotNullParameter(newRequest, "newRequest");

        Intrinsics.checkNotNullParameter(onError, "onError");
        // If attach was never called, this is null, and with useAttachScope true that null is what
        // reaches NetRequestHelper.
        CoroutineScope selectedScope = this.scope;
        if (!useAttachScope) {
            selectedScope = this.getDefaultScope();
        }

        // Loading shows only while a view is attached; CompleteCallback checks the view again
        // before hiding.
        if (needLoading && view!=null) {
            view.showLoading(isTransParent, msg, isCancel);
        }

        // The callback records needLoading, so loading is hidden only for requests that asked to
        // show it.
        NetRequestHelper.INSTANCE.requestData(selectedScope, newRequest, onSuccess, onError, new CompleteCallback(needLoading, this, onComplete));
    }

    public static void request$default(BasePresenter presenter, Function1 newRequest, Function1 onSuccess, ErrorHandler onError, Function0 onComplete,  boolean needLoading,  String msg, boolean isCancel, boolean isTransParent,
                               boolean useAttachScope, int flags, Object obj) {
        // A non-null obj is always rejected, so callers must pass null.
        if (obj!=null){
            throw  new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestData");
        }

        // Each set bit swaps one argument for its default; newRequest has no bit. Example: flags
        // 510 (bits 2 through 256) gives request(newRequest, null, getErrorHandler(), null, true,
        // null, true, true, true).
        if ((flags & 2) != 0) {
            onSuccess = null;
        }
        if ((flags & 4) != 0) {
            // Bit 4 takes the handler from getErrorHandler on this presenter instead of from the
            // argument.
            onError = presenter.getErrorHandler();
        }
        if ((flags & 8) != 0) {
            onComplete = null;
        }
        if ((flags & 16) != 0) {
            needLoading = true;
        }
        if ((flags & 32) != 0) {
            msg = null;
        }
        if ((flags & 64) != 0) {
            isCancel = true;
        }
        if ((flags & 128) != 0) {
            isTransParent = true;
        }
        if ((flags & 256) != 0) {
            useAttachScope = true;
        }
        presenter.request(newRequest, onSuccess, onError, onComplete,  needLoading,   msg,  isCancel,  isTransParent,
                useAttachScope);
    }



    /**
     * The completion function passed to NetRequestHelper: it hides loading when this request asked
     * for it, then runs the optional onComplete.
     */
    static final class CompleteCallback extends Lambda implements Function0 {
        final boolean needLoading;
        final BasePresenter presenter;
        final Function0 onComplete;

        public final void complete() {
            if (needLoading) {
                // The view is read when the request completes, so a view cleared in the meantime
                // is skipped and a re-attached view is hidden.
                LoadingView loadingView = this.presenter.getView();
                if (loadingView!=null) {
                    loadingView.hideLoading();
                }
            }
            Function0 callback = this.onComplete;
            if (callback!=null) {
                callback.invoke();
            }
        }

        @Override
        public  Object invoke() {
            complete();
            // Returns Unit so that callers treating this as a Kotlin Function0 get the value they
            // expect.
            return Unit.INSTANCE;
        }

        CompleteCallback(boolean z, BasePresenter presenter, Function0 callback) {
            // super(0) declares an arity of zero for the Lambda base.
            super(0);
            this.needLoading = z;
            this.presenter = presenter;
            this.onComplete = callback;
        }
    }

    /**
     * Factory passed to lazy for the default scope, built the same way as the attach scope: a
     * SupervisorJob on the IO dispatcher.
     */
    static final class DefaultScopeProvider extends Lambda implements Function0 {
        public static final DefaultScopeProvider INSTANCE = new DefaultScopeProvider();

        @Override
        public final CoroutineScope invoke() {
            return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
        }

        DefaultScopeProvider() {
            super(0);
        }
    }
}
