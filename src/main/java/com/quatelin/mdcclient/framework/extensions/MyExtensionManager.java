package com.quatelin.mdcclient.framework.extensions;

/**
 * Manager of downloaded service extensions. This client loads none:
 * MainAnchorPoint.getDownloadedSvcManager() returns null.
 */
public class MyExtensionManager
{
}
