// Stand-in for the Umeng feedback SDK's Reply (not served here).
package com.umeng.fb.model;

public class Reply {
    public String content;
    public long created_at;

    public Reply() {
    }

    public Reply(String content, long created_at) {
        this.content = content;
        this.created_at = created_at;
    }
}
