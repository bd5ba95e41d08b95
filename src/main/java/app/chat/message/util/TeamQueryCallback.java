/*
 * Adapts NIM's RequestCallback for a Team query to three optional Kotlin functions. Each SDK
 * outcome calls its matching function and does nothing when that function is null.
 */
package app.chat.message.util;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@Metadata
public final class TeamQueryCallback implements RequestCallback<Team> {
    final Function1<Team, Unit> onSuccess;
    final Function1<Integer, Unit> onFailed;
    final Function1<Throwable, Unit> onException;

    /**
     * The casts drop the wildcard bounds so invoke can take a Team, an Integer or a Throwable
     * directly.
     */
    TeamQueryCallback(Function1<? super Team, Unit> onSuccess, Function1<? super Integer, Unit> onFailed, Function1<? super Throwable, Unit> onException) {
        this.onSuccess = (Function1<Team, Unit>) onSuccess;
        this.onFailed = (Function1<Integer, Unit>) onFailed;
        this.onException = (Function1<Throwable, Unit>) onException;
    }

    @Override
    public void onException(Throwable th) {
        Function1<Throwable, Unit> callback = this.onException;
        if (callback == null) {
            return;
        }
        callback.invoke(th);
    }

    @Override
    public void onFailed(int code) {
        Function1<Integer, Unit> callback = this.onFailed;
        if (callback == null) {
            return;
        }
        // The failure code is boxed to Integer because Function1 takes objects.
        callback.invoke(Integer.valueOf(code));
    }

    @Override
    public void onSuccess(Team team) {
        Function1<Team, Unit> callback = this.onSuccess;
        if (callback == null) {
            return;
        }
        callback.invoke(team);
    }
}
