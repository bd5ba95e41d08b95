package app.taskcenter.api;

import com.ixveno.baselibrary.net.bean.BaseResponseBean;
import com.sellelin.destiny.module.taskCenter.bean.TaskInfoBean;

import kotlin.coroutines.Continuation;

import retrofit2.http.POST;

/**
 * The task center's tasks and rewards of the signed-in user; posted without a body.
 */
public interface TaskCenterApi {
    @POST("task/task-center-info")
    Object getTaskData(Continuation<? super BaseResponseBean<TaskInfoBean>> continuation);
}
