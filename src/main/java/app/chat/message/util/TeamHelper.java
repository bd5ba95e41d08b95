/*
 * Reads a NIM team's server extension JSON as a TeamServerExtBO, and starts an asynchronous team
 * lookup through NIM's TeamService. The lookup's outcome reaches optional Kotlin function
 * callbacks through TeamQueryCallback. The static getTeamExt hands off to Companion.
 */
package app.chat.message.util;

import com.sellelin.destiny.module.message.bean.TeamServerExtBO;
import com.sellelin.destiny.utils.JsonUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class TeamHelper {
    public static final Companion Companion = new Companion(null);

    /** For Kotlin callers, which reach Companion's members through the class. */
    public static TeamServerExtBO getTeamExt(Team team) {
        return Companion.getTeamExt(team);
    }

    @Metadata
    public static final class Companion {

        private Companion() {
        }

        /**
         * Marker constructor, used only by the static field initializer.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final TeamServerExtBO getTeamExt(Team team) {
            Intrinsics.checkNotNullParameter(team, "<this>");
            JsonUtils jsonUtils = JsonUtils.INSTANCE;
            // Parses the extServer string with JsonUtils. What comes back on blank or malformed
            // JSON is up to JsonUtils.
            return JsonUtils.fromJson(team.getExtServer(), TeamServerExtBO.class);
        }

        /**
         * Returns at once, and one of the three callbacks runs later, when the SDK answers. A null
         * callback is skipped for its outcome.
         */
        public final void queryTeam(String teamID, Function1<? super Team, Unit> onSuccess, Function1<? super Integer, Unit> onFailed, Function1<? super Throwable, Unit> onException) {
            Intrinsics.checkNotNullParameter(teamID, "teamID");
            NIMClient.getService(TeamService.class).queryTeam(teamID).setCallback(new TeamQueryCallback(onSuccess, onFailed, onException));
        }
    }
}
