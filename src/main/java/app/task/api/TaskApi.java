/*
 * Retrofit suspend service for the task endpoints: task income detail, task list detail and the
 * task reward request. It also holds a match request whose response data is typed as plain Object.
 */
package app.task.api;

import com.sellelin.destiny.module.task.bean.TaskInfoBean;
import com.sellelin.destiny.module.task.bean.TaskListBean;
import com.sellelin.destiny.module.task.bean.TaskReward;
import com.ixveno.baselibrary.net.bean.BaseResponseBean;

import okhttp3.RequestBody;

import kotlin.coroutines.Continuation;
import kotlin.Metadata;

import retrofit2.http.POST;
import retrofit2.http.Body;

@Metadata
public interface TaskApi {
    @POST("/wallet/task-income-detail")
    Object getTaskIncomeDetail(@Body RequestBody body, Continuation<? super BaseResponseBean<TaskInfoBean>> continuation);

    @POST("/task/task-list-detail")
    Object getTaskListDetail(@Body RequestBody body, Continuation<? super BaseResponseBean<TaskListBean>> continuation);

    @POST("/task/get-task-reward")
    Object getTaskReward(@Body RequestBody body, Continuation<? super BaseResponseBean<TaskReward>> continuation);

    /**
     * Unlike the other calls, this path has no leading slash, so Retrofit resolves it under the
     * base URL's path instead of at the host root.
     */
    @POST("chat/ask-match")
    Object askMatch(@Body RequestBody body, Continuation<? super BaseResponseBean<Object>> continuation);
}
