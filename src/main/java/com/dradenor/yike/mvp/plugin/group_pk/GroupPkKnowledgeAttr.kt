package com.dradenor.yike.mvp.plugin.group_pk

/**
 * The knowledge attribute (ext.knowledgeAttr of a 36002 question signal) that marks a group PK
 * question. The value is this build's choice: nothing else in the code names it.
 */
const val PK_QUESTION_KNOWLEDGE_ATTR = 9

/** Whether a question with this knowledge attribute is a group PK question. */
fun isPkQuestionKnowledgeAttr(knowledgeAttr: Int): Boolean = knowledgeAttr == PK_QUESTION_KNOWLEDGE_ATTR
