/*
 * Wraps one VersionsInfo reference, given at construction and read through getInfo.
 */
package unnamed;

import com.app.bfb.entites.VersionsInfo;

public class VersionsInfoHolder {
    private VersionsInfo info;

    public VersionsInfoHolder(VersionsInfo info) {
        this.info = info;
    }

    public VersionsInfo getInfo() {
        return info;
    }
}
