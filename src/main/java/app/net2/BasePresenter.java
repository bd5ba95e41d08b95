package app.net2;

import com.ixveno.baselibrary.common.LoadingDelegate;
import com.ixveno.baselibrary.common.LoadingView;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.Unit;
import kotlin.e0.c.a_2;
import kotlin.e0.c.l_2;
import kotlin.e0.d.n_2;

import kotlinx.coroutines.i0;
import kotlinx.coroutines.j0;
import kotlinx.coroutines.k2;
import kotlinx.coroutines.y0;

public class BasePresenter<V extends com.ixveno.baselibrary.common.LoadingView>  implements LoadingDelegate {
    private final kotlin.Lazy defaultScope$delegate=  kotlin.LazyKt.lazy(DefaultScopeProvider.INSTANCE);

    private V view;
    private i0 scope;

    protected final V getView() {
        return this.view;
    }

    public ErrorHandler getErrorHandler(){
        // This throws NullPointerException unless overridden. request$default calls it whenever
        // flag 4 is set.
        throw null;
    }

    public BasePresenter() {
    }

    @Override
    public void attachLoadingView(LoadingView view) {
        kotlin.e0.d.m_2.e(view, "view");
        // This is an unchecked cast: any LoadingView is accepted, and a wrong type fails only
        // later at use.
        this.view = (V) view;
        y0 dispatcher = y0.d;
        // Each attach creates a fresh scope with its own job and dispatcher, replacing the field.
        i0 provideScope = j0.a(k2.b(null, 1, null).plus(dispatcher.b()));
        scope = provideScope;
    }


    @Override
    public void clearLoadingView() {
        view = null;
        i0 scope = this.scope;
        if (scope != null) {
            // Cancelling stops only requests started with useAttachScope. Requests on the default
            // scope keep running after the view is cleared.
            j0.d(scope, null, 1, null);
        }
    }

    protected final i0 getDefaultScope() {
        return (i0) defaultScope$delegate.getValue();
    }


    public final <D> void request( l_2<? super kotlin.b0.d<? super BaseResponseBean< D>>, ? extends Object> newRequest,
                                    l_2<? super D, Unit> onSuccess,
                                     ErrorHandler onError,
                              a_2<Unit> onComplete,
                            boolean needLoading,  String msg, boolean isCancel, boolean isTransParent,
                            boolean useAttachScope
    ) {
        kotlin.e0.d.m_2.e(newRequest, "newRequest");

        kotlin.e0.d.m_2.e(onError, "onError");
        // When useAttachScope is true before any attach, this scope is still null.
        i0 selectedScope = this.scope;
        if (!useAttachScope) {
            selectedScope = this.getDefaultScope();
        }

        // Loading is shown only when a view is attached. CompleteCallback hides it only if the
        // view is still attached at completion.
        if (needLoading && view!=null) {
            view.showLoading(isTransParent, msg, isCancel);
        }

        NetRequestHelper.INSTANCE.requestData(selectedScope, newRequest, onSuccess, onError, new CompleteCallback(needLoading, this, onComplete));
    }

    /**
     * Flag bits select defaults. 2, 8 and 32 null out onSuccess, onComplete and msg. 4 takes
     * onError from getErrorHandler. 16, 64, 128 and 256 set needLoading, isCancel, isTransParent
     * and useAttachScope to true. newRequest is never defaulted, and a non-null obj is rejected.
     */
    public static void request$default(BasePresenter presenter, l_2 newRequest, l_2 onSuccess, ErrorHandler onError, a_2 onComplete,  boolean needLoading,  String msg, boolean isCancel, boolean isTransParent,
                               boolean useAttachScope, int flags, Object obj) {
        if (obj!=null){
            throw  new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestData");
        }

        if ((flags & 2) != 0) {
            onSuccess = null;
        }
        if ((flags & 4) != 0) {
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
     * On completion, this hides loading first and then calls onComplete. Both steps are skipped
     * when their input is absent.
     */
    static final class CompleteCallback extends n_2 implements a_2 {
        final boolean needLoading;
        final BasePresenter presenter;
        final a_2 onComplete;

        public final void complete() {
            if (needLoading) {
                LoadingView loadingView = this.presenter.getView();
                if (loadingView!=null) {
                    loadingView.hideLoading();
                }
            }
            a_2 callback = this.onComplete;
            if (callback!=null) {
                callback.invoke();
            }
        }

        @Override
        public  Object invoke() {
            complete();
            return Unit.INSTANCE;
        }

        CompleteCallback(boolean z, BasePresenter presenter, a_2 callback) {
            super(0);
            this.needLoading = z;
            this.presenter = presenter;
            this.onComplete = callback;
        }
    }

    static final class DefaultScopeProvider extends n_2 implements a_2 {
        public static final DefaultScopeProvider INSTANCE = new DefaultScopeProvider();

        @Override
        public final i0 invoke() {
            y0 dispatcher = y0.d;
            // This scope is created once per presenter on first use. clearLoadingView never
            // cancels it.
            return j0.a(k2.b(null, 1, null).plus(dispatcher.b()));
        }

        DefaultScopeProvider() {
            super(0);
        }
    }
}
