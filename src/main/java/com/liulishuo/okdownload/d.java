/*
 * Declares one method returning a String and one taking a chain, a status model and a header map,
 * which may throw IOException.
 */
package com.liulishuo.okdownload;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface d {
    String a();

    void b(com.liulishuo.okdownload.h.f.a_2 chain, com.liulishuo.okdownload.h.f.a_2.a_3 statusModel, Map<String, List<String>> headers) throws IOException;
}
