// A stand-in for the Baidu face SDK's LivenessTypeEnum; used because no registry serves the SDK.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadLeftOrRight
}
