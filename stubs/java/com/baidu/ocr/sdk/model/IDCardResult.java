// A stand-in for the Baidu OCR SDK's IDCardResult; used because no registry serves the SDK.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private final Word name;
    private final Word idNumber;
    private final Word issueAuthority;

    public IDCardResult(Word name, Word idNumber, Word issueAuthority) {
        this.name = name;
        this.idNumber = idNumber;
        this.issueAuthority = issueAuthority;
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }
}
