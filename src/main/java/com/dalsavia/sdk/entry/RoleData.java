package com.dalsavia.sdk.entry;

/**
 * Role data the game reports through SdkCenterManger.submitExtendDataRoleLogin/sendExtendDataRoleCreate;
 * it is only kept (CallbackResultService.roleData) and logged.
 */
public class RoleData {
}
