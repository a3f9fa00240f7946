/*
 * Forwards a non-null reply to a role-info upload to handleResponse as action 3. The role type
 * from the request is passed as a string, so the success JSON can carry it back as type.
 */
package norderel.ui;

class SetRoleCallback implements ResponseListener {
    final UserAuthService owner;
    final int roleId;
    final SdkListener callback;

    SetRoleCallback(UserAuthService owner, int roleId, SdkListener callback) {
        this.owner = owner;
        this.roleId = roleId;
        this.callback = callback;
    }

    @Override
    public void onCompleted(String recvStr, int eventCode, int mode) {
        StackTraces.log("---user setRoleInfo ---  onCompleted recvStr:" + recvStr + ",eventCode:" + eventCode + ",mode:" + mode);
        if(null != recvStr) {
            this.owner.handleResponse(3, String.valueOf(this.roleId), recvStr, this.callback);
        }

    }
}
