/*
 * Immutable record of one story entry: text, image and link fields, two class names with optional
 * ClassParams, an upload time, and untyped data.
 */
package com.zalvimex.story

data class StoryModel(
    val story: Long,
    val title: String,
    val content: String,
    val image_url: String,
    val open_link: String,
    val pro_class_name: String,
    val lite_class_name: String,
    val class_params: ClassParams?,
    val button_text: String,
    val upload_time: Int,
    val data: Any?,
    val dataFor: String?
)
