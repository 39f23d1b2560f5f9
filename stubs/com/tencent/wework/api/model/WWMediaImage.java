// Small working replacement for the WeCom SDK (outside code no registry serves).
package com.tencent.wework.api.model;

public class WWMediaImage extends WWMediaFile {
}
