/*
 * Each call creates a new Boolean LiveData that holds no value until one is set.
 */
package com.melmemex.lushlabs.personal_shopper.firebase

import androidx.lifecycle.MutableLiveData

internal object StaffRespondingLiveDataFactory : (() -> MutableLiveData<Boolean>) {
  override fun invoke() = MutableLiveData<Boolean>()
}
