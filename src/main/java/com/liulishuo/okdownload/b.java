/*
 * Declares four void methods, each taking a task of type c, with the same signatures as a_2's a,
 * b, f and h.
 */
package com.liulishuo.okdownload;

public interface b {
    void a(c task);

    void b(c task, com.liulishuo.okdownload.h.e.a_2 cause, Exception realCause);

    void c(c task, com.liulishuo.okdownload.h.d.c info);

    void d(c task, com.liulishuo.okdownload.h.d.c info, com.liulishuo.okdownload.h.e.b model);
}
