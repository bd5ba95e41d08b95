/*
 * Declares eleven void methods, every one taking a task of type c first; the others add a cause
 * with its underlying Exception, a block index with a length or offset, info and model objects, a
 * root code with a block count, or request and response header maps keyed by name with lists of
 * values.
 */
package com.liulishuo.okdownload;

import java.util.List;
import java.util.Map;

public interface a_2 {
    void a(c task);

    void b(c task, com.liulishuo.okdownload.h.e.a_2 cause, Exception realCause);

    void c(c task, int blockIndex, long contentLength);

    void d(c task, int blockIndex, long currentOffset);

    void e(c task, int blockIndex, long currentOffset);

    void f(c task, com.liulishuo.okdownload.h.d.c info);

    void g(c task, Map<String, List<String>> requestHeaders);

    void h(c task, com.liulishuo.okdownload.h.d.c info, com.liulishuo.okdownload.h.e.b model);

    void i(c task, int rootCode, int blockCount, Map<String, List<String>> responseHeaders);

    void j(c task, int blockIndex, Map<String, List<String>> requestHeaders);

    void k(c task, int blockIndex, Map<String, List<String>> responseHeaders);
}
