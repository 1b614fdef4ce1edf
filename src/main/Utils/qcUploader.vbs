' Uploads a report to Quality Center through its OTA COM API (TDApiOle80.TDConnection):
' adds a test set under a test-lab folder and attaches the report to it.
'   cscript //nologo qcUploader.vbs <QcUrl> <user> <domain> <project> <test-lab folder>
'                                   <test set name> <report path> <test pack name>
' The password comes on standard input, so it does not show in the process list.
' A report folder has each of its files attached; a file path is attached as it is.
' Exits with 0 on success; on any failure it prints a message and exits with a non-zero code.
Option Explicit
On Error Resume Next

Dim args, password, qc, labFolder, testSet, fso, reportFile
Set args = WScript.Arguments
If args.Count <> 8 Then
    Fail 2, "Usage: qcUploader.vbs <QcUrl> <user> <domain> <project> <test-lab folder> <test set name> <report path> <test pack name>"
End If
password = WScript.StdIn.ReadAll
Err.Clear ' an empty password: ReadAll fails at the end of the stream

Set qc = CreateObject("TDApiOle80.TDConnection")
Check "Unable to create the QC connection (OTA client not installed)"
qc.InitConnectionEx args(0)
Check "Unable to connect to " & args(0)
qc.Login args(1), password
Check "Login failed for user " & args(1)
qc.Connect args(2), args(3)
Check "Unable to connect to project " & args(2) & "/" & args(3)

Set labFolder = qc.TestSetTreeManager.NodeByPath(args(4))
Check "Test lab folder not found: " & args(4)
Set testSet = labFolder.TestSetFactory.AddItem(Null)
testSet.Name = args(5)
testSet.Field("CY_COMMENT") = args(7)
testSet.Post
Check "Unable to add test set " & args(5)

Set fso = CreateObject("Scripting.FileSystemObject")
If fso.FolderExists(args(6)) Then
    For Each reportFile In fso.GetFolder(args(6)).Files
        Attach reportFile.Path
    Next
Else
    Attach args(6)
End If

qc.Disconnect
qc.Logout
qc.ReleaseConnection
WScript.Echo "Test set " & args(5) & " was added under " & args(4)
WScript.Quit 0

Sub Attach(path)
    Dim attachment
    Set attachment = testSet.Attachments.AddItem(Null)
    attachment.FileName = path
    attachment.Type = 1 ' TDATT_FILE
    attachment.Post
    Check "Unable to attach " & path
End Sub

Sub Check(message)
    If Err.Number <> 0 Then Fail 1, message & ": " & Err.Description
End Sub

Sub Fail(code, message)
    WScript.Echo message
    WScript.Quit code
End Sub
