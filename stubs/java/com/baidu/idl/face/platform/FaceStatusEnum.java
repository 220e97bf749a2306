// A stand-in for the Baidu face SDK's FaceStatusEnum; used because no registry serves the SDK.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK, Error_DetectTimeout
}
