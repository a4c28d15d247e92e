// Stand-in for Branch's error type (attribution service, not reachable here).
package io.branch.referral;

public class BranchError {
    public final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
