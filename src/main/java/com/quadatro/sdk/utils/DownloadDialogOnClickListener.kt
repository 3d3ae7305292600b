package com.quadatro.sdk.utils

/** Hears the choice made in an app download dialog. */
interface DownloadDialogOnClickListener
