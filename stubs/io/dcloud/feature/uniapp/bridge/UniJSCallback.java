// Stand-in for the uni-app runtime (a host program): just what this project's plug-ins use.
package io.dcloud.feature.uniapp.bridge;

/** A JS callback: invoke answers once, invokeAndKeepAlive keeps it for later answers. */
public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
