/*
 * Storage contract for TsThreadInfo records, keyed by a path and, for updates and existence
 * checks, a thread id.
 */
package com.ts.proxy.framework.db;

import com.ts.proxy.framework.entitis.TsThreadInfo;

import java.util.List;

public interface ThreadDAO {
    public void insertThread(TsThreadInfo thread);

    public void deleteThread(String path);

    public void updateThread(String path, int thread_id, int finished);

    public List<TsThreadInfo> queryThreads(String path);

    public boolean isExists(String path, int thread_id);
}
