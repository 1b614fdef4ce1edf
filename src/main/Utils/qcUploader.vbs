' Uploads a report to Quality Center through its OTA COM API (TDApiOle80.TDConnection):
' adds a test set under a test-lab folder and attaches the report to it.
'   cscript //nologo qcUploader.vbs <QcUrl> <user> <password> <domain> <project> <test-lab folder>
'                                   <test set name> <report path> <test pack name>
' A report folder has each of its files attached; a file path is attached as it is.
' Exits with 0 on success; on any failure it prints a message and exits with a non-zero code.
Option Explicit
On Error Resume Next

Dim args, qc, labFolder, testSet, fso, reportFile
Set args = WScript.Arguments
If args.Count <> 9 Then
    Fail 2, "Usage: qcUploader.vbs <QcUrl> <user> <password> <domain> <project> <test-lab folder> <test set name> <report path> <test pack name>"
End If

Set qc = CreateObject("TDApiOle80.TDConnection")
Check "Unable to create the QC connection (OTA client not installed)"
qc.InitConnectionEx args(0)
Check "Unable to connect to " & args(0)
qc.Login args(1), args(2)
Check "Login failed for user " & args(1)
qc.Connect args(3), args(4)
Check "Unable to connect to project " & args(3) & "/" & args(4)

Set labFolder = qc.TestSetTreeManager.NodeByPath(args(5))
Check "Test lab folder not found: " & args(5)
Set testSet = labFolder.TestSetFactory.AddItem(Null)
testSet.Name = args(6)
testSet.Field("CY_COMMENT") = args(8)
testSet.Post
Check "Unable to add test set " & args(6)

Set fso = CreateObject("Scripting.FileSystemObject")
If fso.FolderExists(args(7)) Then
    For Each reportFile In fso.GetFolder(args(7)).Files
        Attach reportFile.Path
    Next
Else
    Attach args(7)
End If

qc.Disconnect
qc.Logout
qc.ReleaseConnection
WScript.Echo "Test set " & args(6) & " was added under " & args(5)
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
