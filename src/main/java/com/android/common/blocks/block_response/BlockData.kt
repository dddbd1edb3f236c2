/*
 * Empty marker interface letting payload classes serve as a Block's data.
 */
package com.android.common.blocks.block_response

interface BlockData
