/* Stand-in for a RongIM image message. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private final Uri localUri, remoteUri, thumUri;

    public ImageMessage(Uri localUri, Uri remoteUri, Uri thumUri) {
        this.localUri = localUri;
        this.remoteUri = remoteUri;
        this.thumUri = thumUri;
    }

    public Uri getLocalUri() { return localUri; }
    public Uri getRemoteUri() { return remoteUri; }
    public Uri getThumUri() { return thumUri; }
}
