/*
 * Sealed result that holds a success value, an exception or a plain message; since T is covariant,
 * Error and ErrorMessage fit any ResultDataScan<T>.
 */
package com.cytaria.professional.scan.bean.base

/**
 * 密封类
 */
sealed class ResultDataScan<out T : Any> {
    /**
     * 自定义返回异常
     */
    data class Error(val exception: Exception) : ResultDataScan<Nothing>()

    /**
     * 自定义返回错误提示
     */
    data class ErrorMessage(val message: String) : ResultDataScan<Nothing>()

    /**
     * 自定义返回成功
     */
    data class Success<out T : Any>(val data: T) : ResultDataScan<T>()


    override fun toString(): String {
        /**
         * No else branch is needed because the sealed class has exactly these three subclasses;
         * ErrorMessage prints its bare message.
         */
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
