/*
 * Holds the LendingKart form's applicant and business fields for data binding.
 */
package com.zalvimex.vas.lendingkart

data class LendingKart (var firstName:String, var lastName:String, var emailid : String, var phone:String, var turnover:String, var age_of_business:String)
