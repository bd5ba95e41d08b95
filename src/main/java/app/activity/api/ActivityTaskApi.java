/*
 * Retrofit service with one suspend POST call that fetches the activity task list, wrapped in the
 * shared response bean.
 */
package app.activity.api;

import com.sellelin.destiny.module.taskCenter.bean.TaskInfoBean;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import kotlin.coroutines.Continuation;
import kotlin.Metadata;

import retrofit2.http.POST;

@Metadata
public interface ActivityTaskApi {
    @POST("/activity/task-list")
    Object getTaskList(Continuation<? super BaseResponseBean<TaskInfoBean>> continuation);
}
