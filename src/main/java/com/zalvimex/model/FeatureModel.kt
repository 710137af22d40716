/*
 * Heading and subheading text pair; both default to empty strings.
 */
package com.zalvimex.model

data class FeatureModel(var heading:String = "",var subHeading:String = "")
