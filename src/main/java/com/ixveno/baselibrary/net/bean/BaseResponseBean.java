/*
 * Generic envelope for a server reply: a result flag, a payload of type T, and an error code,
 * message and extra error data. data has no setter here, and isSuccess reports the same flag as
 * getResult.
 */
package com.ixveno.baselibrary.net.bean;

public final class BaseResponseBean<T> {
   private boolean result;
   private T data;
   private Object errorData;
   private int errorCode;
   private String errorMsg;

   public final boolean getResult() {
      return this.result;
   }

   public final void setResult(boolean result) {
      this.result = result;
   }

   public final T getData() {
      return this.data;
   }

   public final Object getErrorData() {
      return this.errorData;
   }

   public final int getErrorCode() {
      return this.errorCode;
   }

   public final void setErrorCode(int errorCode) {
      this.errorCode = errorCode;
   }

   public final void setErrorData(Object errorData) {
      this.errorData = errorData;
   }

   public final String getErrorMsg() {
      return this.errorMsg;
   }

   public final void setErrorMsg(String errorMsg) {
      this.errorMsg = errorMsg;
   }

   /**
    * Only the result flag decides; a nonzero errorCode or a null data does not change the answer.
    */
   public final boolean isSuccess() {
      return this.result;
   }
}
